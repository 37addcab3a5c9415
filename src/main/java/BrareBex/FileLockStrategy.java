package BrareBex;

import java.io.File;

/**
 * XCore default file lock strategy.
 */
class FileLockStrategy implements LockStrategy {

  /** State sync target */
  private static final Object lockMonitor = new Object();

  /** Path to file */
  private String path;

  /**
   * Creates a new FileLockStrategy
   *
   * @param path path to file
   */
  FileLockStrategy(String path) {
    this.path = path;
  }

  /**
   * Path to lock file
   */
  private String lockFilePath() {
    return path + ".lock";
  }

  /**
   * Creates parent dir if required
   */
  private void ensureParentDir() {
    String dir;
    File f;

    dir = new File(path).getParent();

    if (!TextUtil.isEmpty(dir)) {
      f = new File(dir);

      if (!TextUtil.directoryExists(f)) {
        f.mkdir();
      }
    }
  }

  @Override
  public boolean isAvailable(String data) throws Exception {
    return true;
  }

  @Override
  public String read(String data) throws Exception {
    if (!SystemHelper.fileExists(path)) {
      return null;
    }
    return SecureFile.readFile(DefaultCrypto.DEFAULT, path, 2);
  }

  @Override
  public void lock(String data, int idleTime) throws Exception {
    ensureParentDir();

    String flag = lockFilePath();

    String lockId = TextUtil.tryLock((String) null, path);
    long currTime = System.currentTimeMillis();
    long wtime = System.currentTimeMillis() + idleTime; // wait for idle Time

    if (TextUtil.lastModified(flag) < (currTime - idleTime)) {
      // the existing lock is too old, it is invalid.
      TextUtil.deleteFile(flag);
    }

    while (lockId.equals("")) {
      TextUtil.waitOn(lockMonitor, 50, true);

      long time = System.currentTimeMillis();

      if (TextUtil.lastModified(flag) > currTime) {
        currTime = time;
        wtime = System.currentTimeMillis() + idleTime;
        continue;
      }

      if (time > wtime) {
        // later than the idle time,
        // delete the flag file and continue.
        TextUtil.deleteFile(flag);
        currTime = time;
        wtime = System.currentTimeMillis() + idleTime;
      } else { // within the idle time
        // relock to see whether can lock it.
        lockId = TextUtil.tryLock((String) null, path);
      }
    }
  }

  @Override
  public void write(String data, String value) throws Exception {
    ensureParentDir();

    SecureFile.writeFile(DefaultCrypto.DEFAULT, value, path, 2, false);
  }

  @Override
  public void unlock(String data) throws Exception {
    TextUtil.deleteFile(lockFilePath());
  }

}
