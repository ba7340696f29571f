package com.zentadex.yyqc;

/**
 * Named parameter; the value is kept as text whatever its type.
 */
public class ParamObj {
	public String id; // 参数名
	public short type; // 类型
	public String value; // 值

	public ParamObj() {

	}
}
