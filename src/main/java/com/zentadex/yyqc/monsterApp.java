/*
 * Looks up monster image types, builds their animations on first request and caches them in the
 * shared monsterImgType entries so later calls reuse them. It also derives a level from 0 to 3
 * from a monster's base attributes. It reads the static tables monster.monsters and
 * monsterImgArray, which must be filled beforehand.
 */
package com.zentadex.yyqc;

public class monsterApp {
	static monsterImgType[] monsterImgArray;
	GameCanvas gameCanvas;
	
	public monsterApp(GameCanvas _gameCanvas){
		gameCanvas = _gameCanvas;
	}

	
	/**
	 * Linear search that returns the first entry with the id, or null.
	 */
	static monsterImgType getMonsterImgType(int monsterImgID){
		for(int i=0; i<monsterImgArray.length; ++i){
			if(monsterImgArray[i].id == monsterImgID)	return(monsterImgArray[i]);
		}
		return(null);
	}
	
	Ani getMonsterAni(int monsterID){
		monsterAtt ma = monster.monsters[monsterID];
		monsterImgType mt = getMonsterImgType(ma.monsterImgID);
		// Built once per image type and shared by every monster using it.
		if(mt.aniObj == null){
			mt.aniObj = new Ani( mt.srcPath);
		}
		return(mt.aniObj );
	}
	Ani getMonsterAni1(int monsterID){
		monsterAtt ma = monster.monsters[monsterID];
		monsterImgType mt = getMonsterImgType(ma.monsterImgID);
		if(mt.aniObj1 == null){
			mt.aniObj1 = new Ani( mt.srcPath,1);
		}
		return(mt.aniObj1);
	}
	
	int[] getMonsterBaseAttribute(int monsterID){
		int[] t = new int[8];
		for(int i=0;i<t.length; ++i){
			t[i] = monster.monsters[monsterID].baseAtt[i];
		}
		return(t);
	}
	
	/**
	 * Level from the highest of attributes 2 to 7, e.g. max 85 gives 2. A max of 95 or more gives
	 * 3, and so does a max of 0, which fails the first test.
	 */
	int getMonsterLevel(int monsterID) {
		int[] a = getMonsterBaseAttribute(monsterID);
		int max = 0;
		int t = 0;
		for(int i=2;i<a.length; ++i){
			if( a[i] > max ){
				max = a[i];
			}
		}
		if( max>0 && max<60 ) {
			t = 0;
		}else if( max>=60 && max<80 ) {
			t = 1;
		}else if( max>=80 && max<95 ) {
			t = 2;
		}else {
			t = 3;
		}
		return(t);
	}
}
