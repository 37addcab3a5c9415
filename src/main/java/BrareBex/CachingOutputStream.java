/*
 * Output stream that tees every write to a primary stream and a cache stream. writeThrough decides
 * how cache failures are handled: when it is true they are logged and swallowed, and when it is
 * false they propagate to the caller. close shuts both streams, while closeCache shuts only the
 * cache, after which writes and flushes reach the primary alone.
 */
package BrareBex;

import java.io.IOException;
import java.io.OutputStream;

class CachingOutputStream extends OutputStream {

    private LogContext logger = null;
    /**
     * Defaults to true, so a failing cache write never interrupts the primary output unless this
     * is turned off.
     */
    public boolean  writeThrough = true;
    private OutputStream fromStream = null;
    private OutputStream toStream = null;

    public CachingOutputStream( OutputStream from, OutputStream to, LogContext logger ) throws IOException {
        this.fromStream = from;
        this.toStream = to;
        this.logger = logger;
    }

    @Override
    public void close() throws IOException {
        // Each stream is nulled after closing, so a second close is harmless and later writes or
        // flushes skip it.
        if ( this.fromStream != null ) {
            this.fromStream.close();
            this.fromStream = null;
        }
        if ( this.toStream != null ) {
            this.toStream.close();
            this.toStream = null;
        }
    }

    /**
     * After this, getCache returns null and writes no longer reach a cache.
     */
    public void closeCache() throws IOException {
        if ( this.toStream != null ) {
            this.toStream.close();
            this.toStream = null;
        }
    }

    public OutputStream getCache() {
        return this.toStream;
    }

    @Override
    public void flush() throws IOException {
        if ( this.fromStream != null ) {
            this.fromStream.flush();
        }
        if ( this.toStream != null ) {
            this.toStream.flush();
        }
    }

    @Override
    public void write( final byte[] b ) throws IOException {
        // The primary is written first and its exceptions always propagate, so a failing primary
        // write leaves the cache unwritten for that call.
        if ( this.fromStream != null ) {
            this.fromStream.write( b );
        }
        if ( this.toStream != null ) {
            if ( !this.writeThrough ) {
                this.toStream.write( b );
            }
            else {
                try {
                    this.toStream.write( b );
                }
                catch ( Exception e ) {
                    // The logger must be non-null for this path; otherwise a cache failure turns
                    // into a NullPointerException.
                    this.logger.log.error( "Could not write to cache stream.", e );
                }
            }
        }
    }

    /**
     * OutputStream's three-argument write loops over this method byte by byte, so offset writes
     * also reach both streams.
     */
    @Override
    public void write( final int b ) throws IOException {
        if ( this.fromStream != null ) {
            this.fromStream.write( b );
        }
        if ( this.toStream != null ) {
            if ( !this.writeThrough ) {
                this.toStream.write( b );
            }
            else {
                try {
                    this.toStream.write( b );
                }
                catch ( Exception e ) {
                    this.logger.log.error( "Could not write to cache stream.", e );
                }
            }
        }
    }

}
