package BrareBex;

/**
 * Commands of the MySQL client/server protocol, with their codes and the privilege they need.
 */
enum ServerCommand
{
  COM_FIELD_LIST(0x04, PrivilegeType.Select_priv);

  final int code;
  final PrivilegeType privilege;

  ServerCommand(int code, PrivilegeType privilege)
  {
    this.code = code;
    this.privilege = privilege;
  }
}
