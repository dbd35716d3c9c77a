/*
 * Line range used by report entries: a start line and an optional end that can only move forward.
 * Ordering sorts by start, puts an open location before a range with the same start, and then
 * sorts by end. A null location or a null start sorts first.
 */
package org.briravio.bissap.verifier.reportProvider.reportEntries.model;

public class LineNumberLocation implements Comparable<LineNumberLocation>{
 
	private Long firstLineNo;
	private Long lastLineNo;
	
	public LineNumberLocation(Long firstLineNo){
		this.firstLineNo = firstLineNo;
	}
	
	/**
	 * Extends the range only when newEnd lies past the current end, or past the start if no end is
	 * set yet. For example, with start 5, shiftEnd(5) returns false, shiftEnd(8) sets the end to
	 * 8, and shiftEnd(7) then returns false. A null start or argument returns false and changes
	 * nothing.
	 */
	public boolean shiftEnd(Long newEnd){
		if (firstLineNo == null || newEnd == null){
			return false;
		}
		if (lastLineNo == null){
			if (firstLineNo < newEnd){
				lastLineNo = newEnd;
			}else{				
				return false;
			}
		}else{
			if (lastLineNo < newEnd){
				lastLineNo = newEnd;
			}else{				
				return false;
			}
		}
		return true;
	}
	
	public Long getEnd(){
		return lastLineNo;
	}

	public Long getStart() {
		return firstLineNo;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((firstLineNo == null) ? 0 : firstLineNo.hashCode());
		result = prime * result
				+ ((lastLineNo == null) ? 0 : lastLineNo.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LineNumberLocation other = (LineNumberLocation) obj;
		if (firstLineNo == null) {
			if (other.firstLineNo != null)
				return false;
		} else if (!firstLineNo.equals(other.firstLineNo))
			return false;
		if (lastLineNo == null) {
			if (other.lastLineNo != null)
				return false;
		} else if (!lastLineNo.equals(other.lastLineNo))
			return false;
		return true;
	}

	/**
	 * Prints "5" for a location without an end and "5-8" once an end is set.
	 */
	@Override
	public String toString() {
		if (firstLineNo == lastLineNo || lastLineNo==null){
			return firstLineNo.toString();
		}
		return firstLineNo.toString() + "-" + lastLineNo.toString();
	}

	@Override
	public int compareTo(LineNumberLocation o) {
		if (o == null || o.firstLineNo == null){
			return 1;
		}
		if (firstLineNo == null){
			return -1;
		}
		int compareTo = firstLineNo.compareTo(o.firstLineNo);
		if (compareTo == 0){
			if (lastLineNo == null && o.lastLineNo == null){
				return 0;
			}
			if (lastLineNo == null && o.lastLineNo != null){
                return -1;
            }
			if (lastLineNo != null && o.lastLineNo == null){
                return 1;
            }
			return lastLineNo.compareTo(o.lastLineNo);
		}
		return compareTo;
	}
	
	
	
	
	
}
