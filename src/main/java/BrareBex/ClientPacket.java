package BrareBex;

/**
 * A command packet sent by a client: the command's code and its argument.
 */
final class ClientPacket
{
  private final int command;
  private final String argument;

  ClientPacket(int command, String argument)
  {
    this.command = command;
    this.argument = argument;
  }

  public int getCommand()
  {
    return command;
  }

  public String getArgument()
  {
    return argument;
  }

  /** The name of the command with the code. */
  public static String commandName(int code)
  {
    for (ServerCommand c : ServerCommand.values())
      if (c.code == code)
        return c.name();
    return "COM_UNKNOWN(" + code + ")";
  }
}
