/*
 * Gives deflate levels 0 to 9 as constants, each returning its integer through niveau().
 */
package com.ixlarix.utils.archiving;

public enum CompressionType {
	SANS(0), NIVEAU_1(1),NIVEAU_2(2),NIVEAU_3(3),NIVEAU_4(4),NIVEAU_5(5),NIVEAU_6(6),NIVEAU_7(7),NIVEAU_8(8),NIVEAU_9(9);
	private int niveau;
	CompressionType(int niveau){
		this.niveau = niveau;
	}
	public int niveau(){
		return this.niveau;
	}
}
