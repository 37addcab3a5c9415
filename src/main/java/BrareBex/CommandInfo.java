package BrareBex;

/**
 * A command as checked against the user's privileges.
 */
final class CommandInfo
{
  private final String name;
  private final ServerCommand type;

  CommandInfo(String name, ServerCommand type)
  {
    this.name = name;
    this.type = type;
  }

  public String getName()
  {
    return name;
  }

  public PrivilegeType getPrivilege()
  {
    return type.privilege;
  }
}
