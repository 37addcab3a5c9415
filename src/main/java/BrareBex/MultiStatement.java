package BrareBex;

/**
 * Statement wrapper that runs a batch of statements one at a time.
 */
public class MultiStatement extends AbstractStatement {
	
	private AbstractStatement[] statements;
	private StatementResult currentResult;
	private int index = -1;
	
	/**
	 * Creates a new statement over the given batch.
	 * @param conn
	 * @param batch 
	 * @throws Exception 
	 */
	public MultiStatement(ConverterHost conn, AbstractStatement[] batch) throws Exception {
		super();
		connection = conn;
		this.statements = batch;
		this.currentResult = null;
		index = 0;
	}
	
	public boolean next() {

		// Advance to next statement in batch and return false
		// if no more statements are available.
		index++;
		if (index > -1 && index < statements.length) {
			AbstractStatement stmt = current();
			sql = stmt.getSql();
			resultType = stmt.getResultType();
			parameters = stmt.getParameters();
		} else {
			sql = null;
			index = -2;
			return false;
		}
		
		return true;

	}
	
	/**
	 * Returns the current statement or null if the cursor is BOF or EOF.
	 * @return
	 */
	public AbstractStatement current() {
		
		if (statements == null) {
			return null;
		} else if (index >= statements.length || index < 0)  {
			return null;
		} else {
			return statements[index];
		}
		
	}
	

	@Override
	public ResultSet2 execute(RequestOptions opts) throws Exception {

		// Get the current statment.
		options = opts;
		AbstractStatement stmt = current();
		if(stmt == null) {
			throw CryptoException.create(ErrorCategory.STMT, "No statement to execute.");
		}
		
		// Execute the current statement.
		ResultSet2 rs = stmt.execute(options);
		this.currentResult = new StatementResult(this, rs);
		
		// Return the current statement result.
		return this.currentResult;
		
	}
	
	@Override
	public int getFlags() {
		
		int flags = 0;
		if(statements != null) {
			for(AbstractStatement stmt : statements) {
				flags |= stmt.getFlags();
			}
		}
		
		return flags;
		
	}

	@Override
	public void close() throws Exception {
		
		// Close all the statements.
		Exception lastError = null;
		if (statements != null) {
			for (AbstractStatement stmt : statements) {
				try {
					stmt.close();
				} catch (Exception e) {
					if (lastError == null) {
						lastError = e;
					}
				}
			}
			index = -1;
			statements = null;
			sql = null;
		}
		
		// Throw the first error, if any.
		if (lastError != null) {
			throw lastError;
		}
		
	}

	@Override
	public ResultSet2 getUpdateResult() throws Exception {
		return null;
	}

}
