/*
 * Answers a field-list request. It logs the request and resolves the schema name, then checks the
 * user's COM_FIELD_LIST privilege against that schema's grants. It returns an access-denied error
 * result, or a field list built from the schema's columns and the requested table name.
 */
package BrareBex;

final class FieldListCommand
  extends CommandHandler
{
  public FieldListCommand(ClientSession relation, QueryLimit maxDis)
  {
    super(relation, maxDis);
  }
  
  @Override
  public CommandResult execute(ClientPacket handler)
    throws Exception
  {
    this.log.write(2, this.session.getId(), ClientPacket.commandName(handler.getCommand()) + " " + handler.getArgument());
    
    // With no current schema, INFORMATION_SCHEMA is used for both the grant check and the catalog
    // lookup below.
    String virName = this.session.getState().schema != null ? this.session.getState().schema.getName() : "INFORMATION_SCHEMA";
    

    String tabName = handler.getArgument();
    
    CommandInfo cmd = new CommandInfo("COM_FIELD_LIST " + handler.getArgument(), ServerCommand.COM_FIELD_LIST);
    
    if (!AccessChecker.forSchema(this.session.getServer().security, this.session.getServer().security.getGrants(virName)).isAllowed(this.session.getState().user.getName(), cmd.getPrivilege()))
    {
      String msg = LicenseExceptions.format("Access denied for user '{0}'@'{1}'. {2}", new Object[] { this.session.getState().user.getName(), this.session.getState().user.getHost(), LicenseExceptions.format("The user {0} does not have the permission for {1}", new Object[] { this.session.getState().user.getName(), cmd.getName() }) });
      

      this.log.write(0, this.session.getId(), msg);
      // A denial is logged and returned as a result, not thrown.
      return new ErrorResult(this.session, ErrorCodes.ACCESS_DENIED.withMessage(msg));
    }
    FieldListBuilder newEnumerable = new FieldListBuilder(this.session);
    newEnumerable.setSchema(virName);
    newEnumerable.setTable(tabName);
    // Columns are taken from the whole schema entry in the catalog; the table name reaches the
    // builder only through setTable.
    newEnumerable.setColumns(this.session.getCatalog().getSchema(virName).getColumns());
    
    return new FieldListResult(this.session, (FieldList)newEnumerable.build());
  }
}
