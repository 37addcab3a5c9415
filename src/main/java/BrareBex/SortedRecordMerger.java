/*
 * Completes an ordering for rows already sorted by one key by buffering each run of equal
 * first-key values under the second key. start must run before merge because it picks the two keys
 * and creates the buffer. The previous key and buffer persist across merge calls, so a run may
 * span batches.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.List;

/**
 * Completes an ORDER BY over rows that arrive ordered by a first key:
 * rows with an equal first key are buffered by a second key and flushed when the first key changes.
 */
class SortedRecordMerger
{
  private QueryOptions first;
  private QueryOptions second;

  private QueryContext2 context;
  private SortKey previous;
  private KeyedRowBuffer<SortKey, Row> buffer;
  
  public void start(List<QueryOptions> access, QueryContext2 context) throws Exception
  {
    // With fewer than two keys, or keys not matching this pattern, first stays null and merge
    // returns its input unchanged.
    if (access!=null && access.size()>1)
    {
      QueryOptions any = access.get(0);
      QueryOptions db = access.get(1);
      if (any.isSorted() && db.needsSort())
      {
        first = any;
        second = db;
      }
    }
    
    this.context=context;
    if (first!=null)
    {
      SessionLog.of(context.getState()).write("ORDER BY will be completed with partial list : "+SqlFormatter.getInstance().format(((OrderClause)second).getItems()), LogCategory.COMMENTS);
      second.prepare(context);
      first.prepare(context);
      buffer = new KeyedRowBuffer<SortKey, Row>(context);
    }
  }

  private void flushBuffer(List<Row> m)
  {
    for (Row row : buffer.values()) m.add(row);
    buffer.clear();
  }

  public List<Row> merge(List<Row> rows, boolean flag) throws Exception
  {
    if (first==null) 
      return rows;
      
    List<Row> m = new ArrayList<Row>();

    for(Row row : rows)
    {
      SortKey ke = (SortKey) first.evaluate(row);
      // A new first key flushes the finished run before the current row is buffered.
      if (previous!=null && previous.compare(ke, context)!=0)
      {
        flushBuffer(m);
      }
      previous = ke;
      
      ke = (SortKey) second.evaluate(row);
      buffer.put(ke, row);
    }
    
    // Passing true flushes the final run; otherwise it waits for later batches.
    if (flag)
    {
      flushBuffer(m);
    }
    
    return m;
  }
}
