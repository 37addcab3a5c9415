/*
 * Wraps a ResultSet2 and forwards every call to it unchanged, except that getValue and getValueAt
 * pass values through sanitize. That step turns infinite or NaN Double and Float values into null
 * and returns every other value, including null, as is.
 */
package BrareBex;

class ResultWrapper implements ResultSet2 {

	private ResultSet2 delegate;
	
	/**
	 * Creates a new result wrapper.
	 * @param result
	 */
	public ResultWrapper(ResultSet2 result) {
	  this.delegate = result;
  }

	@Override
	public boolean next() throws Exception {
		return this.delegate.next();
	}

	@Override
  public boolean previous() throws Exception {
		return this.delegate.previous();
  }

	@Override
	public boolean moveTo(int index) throws Exception {
		return this.delegate.moveTo(index);
	}

	@Override
	public void close() throws Exception {
		this.delegate.close();
	}

	@Override
	public ColumnDefinition[] getColumns() throws Exception {
		return this.delegate.getColumns();
	}

	@Override
	public Object getValue(int index) throws Exception {
		return sanitize(this.delegate.getValue(index));
	}
	
	@Override
	public Object getValueAt(int row, int col) throws Exception {
		return sanitize(this.delegate.getValueAt(row, col));
	}

	@Override
  public int getPosition() {
	  return this.delegate.getPosition();
  }

	@Override
  public int getRowCount() throws Exception {
	  return this.delegate.getRowCount();
  }

	@Override
  public void setOptions(ResultOptions opts) {
	  this.delegate.setOptions(opts);
  }
	
	/**
	 * Only Double and Float are checked, so 1.0/0.0 comes back as null while 2.5 is returned
	 * unchanged.
	 */
	private Object sanitize(Object val) {
		
		// Check for infinite numbers.
		if(val instanceof Double) {
			Double dbl = ((Double)val);
			if(dbl.isInfinite() || dbl.isNaN()) {
				return null;
			}
		} else if(val instanceof Float) {
			Float flt = ((Float)val);
			if(flt.isInfinite() || flt.isNaN()) {
				return null;
			}
		}
		
		return val;
		
	}
	
}
