package source;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.Timeout;

/**
 * A source of bytes that can be read into a {@link Buffer}.
 */
public interface Source extends Closeable {
  /** Reads bytes from this source into {@code sink}. */
  long read(Buffer sink, long byteCount);

  /** Returns the timeout for this source. */
  Timeout timeout();

  /**
   * Closing may fail with an IOException, unlike read.
   */
  @Override
  void close() throws IOException;
}
