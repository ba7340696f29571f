/*
 * A particle that rises and zigzags sideways across the screen. Field initialisers set w, h and a
 * random x before either constructor body runs. The no-argument constructor starts y below the
 * screen at h plus a random value and picks a random frame; the boolean one draws y with bound
 * h*3/2 and leaves frame at 0. Both update methods raise y by a random step, wrap it back below
 * the bottom, and bounce x between 0 and w by flipping z.
 */
package com.zentadex.yyqc;

public class fallx {

	
	int w = Game.screenw;
	int h = Game.screenh;
	int x =Tool.GetRndNum(GameCanvas.rnd, w);
	int y ;
	int z;
	int frame;
	
	public fallx(){
		y = h+Tool.GetRndNum(GameCanvas.rnd, h);
		z = Tool.GetRndNum(GameCanvas.rnd, 2);
		frame =  Tool.GetRndNum(GameCanvas.rnd, 13);
	}
	
	public fallx(boolean tt){
		y =Tool.GetRndNum(GameCanvas.rnd, h*3/2);
		z = Tool.GetRndNum(GameCanvas.rnd, 2);
	}
	
	
	
	/**
	 * frame cycles 0 to 13; once y reaches 0 it wraps to h plus a random value with bound 100.
	 */
	void update(){
		frame++;
		if(frame>13)
			frame = 0;
		if(y>0){
			y = y- (Tool.GetRndNum(GameCanvas.rnd, 2)+1);
		} else {
			y = h+Tool.GetRndNum(GameCanvas.rnd, 100);
		}
		
		if(z==0){
			if(x<w ){
				x = x+ (Tool.GetRndNum(GameCanvas.rnd, 3)+1);
			} else {
				z = 1;
			}
		} else if(z==1){
			if( x>0 ){
				x = x- (Tool.GetRndNum(GameCanvas.rnd, 3)+1);
			} else {
				z = 0;
			}
		}
	}
	
	/**
	 * Leaves frame alone and wraps y to 2h less a random value with bound h/2; rightward steps are
	 * one larger than in update.
	 */
	void update1(){
		if(y>0){
			y = y- Tool.GetRndNum(GameCanvas.rnd, 3);
		} else {
			y = h*2-Tool.GetRndNum(GameCanvas.rnd, h/2);
		}
		
		if(z==0){
			if(x<w ){
				x = x+ (Tool.GetRndNum(GameCanvas.rnd, 3)+2);
			} else {
				z = 1;
			}
		} else if(z==1){
			if( x>0 ){
				x = x- (Tool.GetRndNum(GameCanvas.rnd, 3)+1);
			} else {
				z = 0;
			}
		}
	}
	
}
