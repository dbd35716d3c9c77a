/*
 * Contiguous run of sequence numbers: a start and an optional end that grows one step at a time,
 * so a run never has gaps. It reports its size and prints as a single number or a range. It orders
 * like LineNumberLocation: by start, an open run before a closed one with the same start, then by
 * end, with null starts first.
 */
package org.briravio.bissap.verifier.reportProvider.reportEntries.model;

public class SequenceLocation implements Comparable<SequenceLocation>{
 
	private Long firstSeqIdNo;
	private Long lastSeqIdNo;
	
	public SequenceLocation(Long firstSeqIdNo){
		this.firstSeqIdNo = firstSeqIdNo;
	}
	
	/**
	 * Accepts only the number right after the current end, or right after the start if no end is
	 * set yet. Starting at 3, shiftEnd(4) and then shiftEnd(5) succeed and give 3-5, while
	 * shiftEnd(7) returns false and leaves the run unchanged. Nulls also return false.
	 */
	public boolean shiftEnd(Long newEnd){
		if (firstSeqIdNo == null || newEnd == null){
			return false;
		}
		if (lastSeqIdNo == null){
			if (firstSeqIdNo+1 == newEnd){
				lastSeqIdNo = newEnd;
			}else{				
				return false;
			}
		}else{
			if (lastSeqIdNo+1 == newEnd){
				lastSeqIdNo = newEnd;
			}else{				
				return false;
			}
		}
		return true;
	}
	
	public Long getEnd(){
		return lastSeqIdNo;
	}

	public Long getStart() {
		return firstSeqIdNo;
	}
	
	/**
	 * Counts the numbers in the run: 0 without a start, 1 without an end, otherwise end minus
	 * start plus one, so 3-5 gives 3.
	 */
	public int getSequenceCount(){
        if (firstSeqIdNo == null){
            return 0;
        }
        if (lastSeqIdNo == null){
            return 1;
        }
        return lastSeqIdNo.intValue() - firstSeqIdNo.intValue() + 1;
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((firstSeqIdNo == null) ? 0 : firstSeqIdNo.hashCode());
		result = prime * result
				+ ((lastSeqIdNo == null) ? 0 : lastSeqIdNo.hashCode());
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
		SequenceLocation other = (SequenceLocation) obj;
		if (firstSeqIdNo == null) {
			if (other.firstSeqIdNo != null)
				return false;
		} else if (!firstSeqIdNo.equals(other.firstSeqIdNo))
			return false;
		if (lastSeqIdNo == null) {
			if (other.lastSeqIdNo != null)
				return false;
		} else if (!lastSeqIdNo.equals(other.lastSeqIdNo))
			return false;
		return true;
	}

	@Override
	public String toString() {
	    // Returns an empty string rather than failing when no start is set.
	    if (firstSeqIdNo == null){
	        return "";
	    }
		if (firstSeqIdNo == lastSeqIdNo || lastSeqIdNo==null){
			return firstSeqIdNo.toString();
		}
		return firstSeqIdNo.toString() + "-" + lastSeqIdNo.toString();
	}

	@Override
	public int compareTo(SequenceLocation o) {
		if (o == null || o.firstSeqIdNo == null){
			return 1;
		}
		if (firstSeqIdNo == null){
			return -1;
		}
		int compareTo = firstSeqIdNo.compareTo(o.firstSeqIdNo);
		if (compareTo == 0){
			if (lastSeqIdNo == null && o.lastSeqIdNo == null){
				return 0;
			}
			if (lastSeqIdNo == null && o.lastSeqIdNo != null){
                return -1;
            }
			if (lastSeqIdNo != null && o.lastSeqIdNo == null){
                return 1;
            }
			return lastSeqIdNo.compareTo(o.lastSeqIdNo);
		}
		return compareTo;
	}
	
	
	
	
	
}
