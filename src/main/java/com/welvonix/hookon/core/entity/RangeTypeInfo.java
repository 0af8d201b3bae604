/*
 * Holds a range name and a rank type as plain Strings with accessors only; unlike most entities
 * here, neither field carries a @JsonField key.
 */
package com.welvonix.hookon.core.entity;

import java.io.Serializable;

public class RangeTypeInfo implements Serializable {
	private String range_name;
	private String rank_type;
	public String getRange_name() {
		return range_name;
	}
	public void setRange_name(String range_name) {
		this.range_name = range_name;
	}
	public String getRank_type() {
		return rank_type;
	}
	public void setRank_type(String rank_type) {
		this.rank_type = rank_type;
	}
	
	
}
