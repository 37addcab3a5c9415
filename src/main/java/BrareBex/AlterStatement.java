package BrareBex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * ALTER USER [IF EXISTS] name IDENTIFIED BY 'password', or ALTER DATABASE [IF EXISTS] name option = 'value', ...
 */
public class AlterStatement extends SqlStatement {
  private final AlterTarget target;
  private final String name;
  private final boolean ifExists;
  private final LinkedHashMap<String, AlterOption> options = new LinkedHashMap<String, AlterOption>();

  public AlterStatement(AlterTarget target, String name, boolean ifExists) {
    this.target = target;
    this.name = name;
    this.ifExists = ifExists;
  }

  public AlterTarget getTarget() {
    return target;
  }

  public String getName() {
    return name;
  }

  public boolean isIfExists() {
    return ifExists;
  }

  public void addOption(AlterOption option) {
    options.put(option.name.toUpperCase(), option);
  }

  /** The option names in the order given. */
  public List<String> getOptionKeys() {
    return new ArrayList<String>(options.keySet());
  }

  public AlterOption getOption(String key) {
    return options.get(key.toUpperCase());
  }
}
