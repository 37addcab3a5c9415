package BrareBex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CacheAreaTest {

  @TempDir
  Path dir;

  @Test
  void jsonInputGivesOneRecordPerObject() throws Exception {
    ConfigSource[] rows = RowSource2.fetchRows(null, "[{\"id\":\"1\",\"name\":\"a\"},{\"id\":\"2\",\"name\":\"b\"}]", "t", null, true, true);
    assertEquals(2, rows.length);
    assertEquals("2", rows[1].get("id"));
    assertEquals("a", rows[0].get("name"));
  }

  @Test
  void xmlInputGivesOneRecordPerRow() throws Exception {
    ConfigSource[] rows = RowSource2.fetchRows(null, "<![CDATA[<Row><id>7</id></Row><Row><id>8</id></Row>]]>", "t", "Rows", true, true);
    assertEquals(2, rows.length);
    assertEquals("8", rows[1].get("id"));
  }

  @Test
  void unknownInputIsRefused() {
    CryptoException e = assertThrows(CryptoException.class, () -> RowSource2.fetchRows(null, "Workers#TEMP", "Input", null, true, true));
    assertTrue(e.getMessage().contains("[Input]"));
  }

  @Test
  void lockIsExclusiveAndStaleLockIsBroken() throws Exception {
    String path = dir.resolve("sub/token.txt").toString();
    FileLockStrategy lock = new FileLockStrategy(path);
    lock.lock(null, 60000);
    assertTrue(new File(path + ".lock").exists());
    assertEquals("", TextUtil.tryLock(null, path));
    lock.write(null, "value");
    assertEquals("value", lock.read(null));
    // a lock older than the idle time is taken over
    new File(path + ".lock").setLastModified(System.currentTimeMillis() - 10000);
    new FileLockStrategy(path).lock(null, 1000);
    lock.unlock(null);
    assertFalse(new File(path + ".lock").exists());
  }

  @Test
  void encryptedFileRoundTrips() throws Exception {
    DefaultCrypto crypto = new DefaultCrypto("0123456789abcdef0123456789abcdef", true);
    String path = dir.resolve("secret.txt").toString();
    SecureFile.writeFile(crypto, "héllo", path, 2, false);
    assertFalse(new String(Files.readAllBytes(Path.of(path)), "ISO-8859-1").contains("llo"));
    SecureFile.writeFile(crypto, " world", path, 2, true);
    assertEquals("héllo world", SecureFile.readFile(crypto, path, 2));
  }

  @Test
  void localFilesOutsideTheBaseFolderAreRefused() throws Exception {
    Files.write(dir.resolve("a.txt"), "abc".getBytes());
    FileServiceRouter router = new FileServiceRouter(new FileServiceConfig(dir.toString()));
    assertEquals("abc", router.readText("a.txt"));
    assertEquals(1, router.listFiles(dir.toUri().toString(), null, "*.TXT").length);
    assertThrows(EvalException.class, () -> router.openInputStream("../x.txt", null, true));
  }
}
