package BrareBex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AdpAreaTest {

    private static PageQueue queue(int pages) throws Exception {
        PageQueue q = new PageQueue(pages, null);
        q.initialize(6, new String[] { "AssociateOID", "WorkerID" });
        return q;
    }

    @Test
    void pagesComeOutInReleaseOrderAndAnEmptyQueueDoesNotWait() throws Exception {
        PageQueue q = queue(10);
        assertNull(q.fetchRow(0));
        WritableRow first = q.acquireRow();
        first.setValue(0, "associateoid", "G3");
        WritableRow second = q.acquireRow();
        second.setValue(2, "WorkerID", "W9");
        q.releaseRow(first);
        q.releaseRow(second);
        assertTrue(q.hasRows());

        ReadableRow a = q.fetchRow(100);
        ReadableRow b = q.fetchRow(100);
        assertEquals("G3", a.getValue(0, "AssociateOID"));
        assertEquals(1, a.getRowCount());
        assertEquals(3, b.getRowCount());
        assertEquals("W9", b.getValue(2, "workerid"));
        assertNull(b.getValue(3, "WorkerID"));
        assertFalse(q.hasRows());
    }

    @Test
    void aClosedQueueEndsAnUnboundedWaitAndAPooledPageIsReused() throws Exception {
        PageQueue q = queue(10);
        WritableRow page = q.acquireRow();
        page.setValue(0, "WorkerID", "W1");
        ((ReadableRow) page).release();
        WritableRow again = q.acquireRow();
        assertSame(page, again);
        assertEquals(0, ((ReadableRow) again).getRowCount());
        assertNull(((ReadableRow) again).getValue(0, "WorkerID"));

        q.close();
        assertNull(q.fetchRow(-1));
    }

    @Test
    void aPageRefusesUnknownColumnsAndRowsPastItsSize() throws Exception {
        WritableRow page = queue(10).acquireRow();
        assertThrows(IllegalArgumentException.class, () -> page.setValue(0, "Missing", "x"));
        assertThrows(IllegalArgumentException.class, () -> page.setValue(3, "WorkerID", "x"));
    }
}
