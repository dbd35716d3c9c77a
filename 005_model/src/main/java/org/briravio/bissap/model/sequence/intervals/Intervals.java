/*
 * Mutable holder for an accession, an Operator, 5' and 3' partial flags, a list of Interval items
 * and an optional point. Every field starts as null or false and changes only through its setter.
 */
package org.briravio.bissap.model.sequence.intervals;

import java.util.List;

public class Intervals {

    private String accession = null;
    private Operator operator = null;
    private boolean partial5 = false;
    private boolean partial3 = false;
    private List<Interval> list = null;
    /**
     * Boxed so that null can mean that no point was set.
     */
    private Long point = null;
    
    /**
     * Returns the stored list itself, so a caller that changes it changes this object.
     */
    public List<Interval> getList() {
        return list;
    }
	public String getAccession() {
		return accession;
	}
	public void setAccession(String accession) {
		this.accession = accession;
	}
	public Operator getOperator() {
		return operator;
	}
	public void setOperator(Operator operator) {
		this.operator = operator;
	}
	public boolean isPartial3() {
		return partial3;
	}
	public void setPartial3(boolean partial3) {
		this.partial3 = partial3;
	}
	public boolean isPartial5() {
		return partial5;
	}
	public void setPartial5(boolean partial5) {
		this.partial5 = partial5;
	}
	public Long getPoint() {
		return point;
	}
	public void setPoint(Long point) {
		this.point = point;
	}
	public void setList(List<Interval> list) {
		this.list = list;
	}
}
