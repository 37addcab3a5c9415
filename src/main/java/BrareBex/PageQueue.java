/*
 * Bounded producer/consumer queue of row pages. Workers take a WritableRow from acquireRow, which
 * reuses a pooled row or creates a PagedRow. They fill it and pass it to releaseRow, which waits
 * while the ready list holds maxPages or more pages and then appends it. Consumers call fetchRow,
 * which polls the ready list in 20 ms waits, and used rows go back to the pool through
 * returnToPool. initialize must run before the other calls because it creates both lists; poolLock
 * guards pool and readyLock guards ready.
 */
package BrareBex;

import java.util.HashMap;
import java.util.LinkedList;

public class PageQueue implements RowQueue
{
  private final Object poolLock = new Object();
  private final Object readyLock = new Object();

  private LinkedList pool;
  private LinkedList ready;

  private final int maxPages;
  private final ConverterHost log;

  private int batchSize;

  private String[] columnNames;
  private boolean closed = false;
  private HashMap<String, Integer> columnIndexes;

  private int[] batchOffsets = null;

  public PageQueue(int bufferSize, ConverterHost log)
  {
  	// A zero or negative buffer size falls back to a limit of 500 pages.
  	maxPages = bufferSize > 0 ? bufferSize : 500;

    this.log = log;
  }

  public void initialize(int rawBlockSize, String[] fields) throws OAuthException
  {
  	pool = new LinkedList();

    this.columnNames = fields;

    int fieldCount = columnNames.length;

    columnIndexes = new HashMap<String, Integer>();
    for(int i=0; i<fieldCount; i++){
    	// Keys are lowercased; if two names differ only by case, the later index wins.
    	columnIndexes.put(columnNames[i].toLowerCase(), i);
    }

    if(fieldCount > 0){
    	// Rows per page come from the flat block size. With rawBlockSize 1000 and 4 fields,
    	// batchSize is 250 and batchOffsets is 0, 4, 8, … 996, the start of each row in the block.
    	batchSize = rawBlockSize/fieldCount;

    	batchOffsets = new int[batchSize];
    	for(int i=0; i<batchSize; i++){
    		batchOffsets[i] = i * fieldCount;
    	}
    }else{
    	// With no fields, batchOffsets stays null.
    	batchSize = 0;
    }

  	ready = new LinkedList();
  }

  public void close(){
  	closed = true;
  }

  /*
   * worker: request for data row
   */
  public WritableRow acquireRow() throws OAuthException
  {

  	WritableRow row = null;

  	synchronized(poolLock){
	    if (pool.size() == 0) {
	      row = new PagedRow(this, columnNames, columnIndexes, batchSize, batchOffsets);

	    }else{
	    	row = (WritableRow)pool.poll();
	    	// A recycled row is reset before it is handed out again.
	    	row.reset();
	    }
    }

    return row;
  }

  /*
   * worker: put data row into the queue
   */
  public void releaseRow(WritableRow newRow) throws OAuthException
  {
  	throttle();

    synchronized (readyLock) {
      enqueue(newRow);
    }
  }

  /*
   * consumer: request for data; a negative timeout waits without limit
   */
  @Override
  public ReadableRow fetchRow(int timeoutMilliseconds) throws OAuthException
  {
  	ReadableRow row = null;

    // This bound is only checked when the timeout is positive, so a negative timeout keeps polling
    // until a row arrives or close is called.
    long maxLiveTimeBound = System.currentTimeMillis() + timeoutMilliseconds;

    while(true){

    	row = dequeue();

    	// break out of the loop if a row is available
      if (row != null) {
        break;
      }

      if(closed){
  			// A second dequeue after close catches a page added between the first dequeue and the
  			// closed check; the result may still be null.
  			row = dequeue(); // a page released just before close
  			break;
  	  }
      // A zero timeout makes fetchRow a single non-blocking check.
      if(timeoutMilliseconds == 0){
      	break;
      }

      if(timeoutMilliseconds > 0 && System.currentTimeMillis() > maxLiveTimeBound){
      	break;
      }

      synchronized (readyLock) {
        // This class never calls notify, so each wait ends after at most 20 ms and the loop polls
        // again.
        waitOn(readyLock, 20);
      }
    }
    return row;
  }

  @Override
  public boolean hasRows() throws OAuthException
  {
    synchronized (readyLock) {
      return (ready == null)? false : ready.size() > 0;
    }
  }

  @Override
  public void returnToPool(WritableRow row) throws OAuthException
  {
    synchronized (poolLock) {
      pool.add(row);
    }
  }

  @Override
  public void clear() throws OAuthException
  {
    synchronized (poolLock) {
      if(pool != null)
    	pool.clear();
	}

    synchronized (readyLock) {
      if(ready != null)
    	ready.clear();
    }
  }

  private ReadableRow dequeue()
  {
    synchronized (readyLock) {
      if (ready.size()==0) {
        return null;
      }
      return (ReadableRow)ready.poll();
    }
  }

  private void enqueue(WritableRow entry){
  	ready.add(entry);
  }

  private void throttle() {
    boolean throttle = false;
    StringBuilder builder = new StringBuilder();
    // Suspend is logged once when the limit is first hit, and resume once after the list drops
    // below maxPages.
    while (ready.size() >= maxPages)
    {
      synchronized (readyLock) {
      	waitOn(readyLock, 20);
      }

      if(!throttle){
      throttle = true;
      builder.setLength(0);
      builder.append("[Download suspend] ").append(ready.size()).append("/").append(maxPages).append("(pages)");
	      log.getLogger().log(5, LogCategory.PAGING, builder.toString());
      }
    }


    if(throttle){
	    builder.setLength(0);
	    builder.append("[Download resume] ").append(ready.size()).append("/").append(maxPages).append("(pages)");
	    log.getLogger().log(5, LogCategory.PAGING, builder.toString());
    }
  }

  private void waitOn(Object obj, int milliseconds) {
    try {
      obj.wait(milliseconds);
    }
    catch (InterruptedException ex) {
      // The interrupt is recorded and swallowed, so the calling loop keeps waiting.
      ExceptionTracker.record(ex);
    }
  }
}
