package tools;

public class MinMax {
	private Integer min, max;

	public MinMax() {
		min = Integer.MAX_VALUE;
		max = Integer.MIN_VALUE;
	}
	
	// return value:
	// -1 value was new min value
	// 0 value was not min / max
	// 1 value was new max value
	public int setNewValue(Integer value) {
		// The initial MAX_VALUE/MIN_VALUE make the first value both min and max; it reports -1.
		min = Math.min(min, value);
		max = Math.max(max, value);
		
		// Min is checked first, so a value equal to both reports -1.
		if(min.intValue() == value.intValue()) {
			return -1;
		}
		
		if(max.intValue() == value.intValue()) {
			return 1;
		}
		
		return 0;
	}

	public Integer getMin() {
		return min;
	}

	public Integer getMax() {
		return max;
	}
}
