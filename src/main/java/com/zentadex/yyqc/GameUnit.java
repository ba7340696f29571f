/*
 * Contract for each game screen: per-frame updates, painting, raw and mapped key events,
 * visibility notices, and resource setup and teardown.
 */
package com.zentadex.yyqc;

import javax.microedition.lcdui.Graphics;

public interface GameUnit {
  public void updateFrame();
  public void keypressed(int KeyCode);
  public void keyreleased(int keyCode); 
  public void paint(Graphics g);
  public void showNotify();
  public void hideNotify();
  public void init();
  public void release();
  public void KeyPresscontrol(int id,int value);
  public void KeyReleasecontrol(int id);
}
