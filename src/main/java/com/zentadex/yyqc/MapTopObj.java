package com.zentadex.yyqc;

/**
 * Plain holder for a ResObj plus x, y, j and i values.
 */
public class MapTopObj {
  ResObj tempR;
  int y=0,x=0,j=0,i=0;
}
