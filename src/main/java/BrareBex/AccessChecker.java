package BrareBex;

/**
 * Decides whether a user holds a privilege on a schema, from the schema's grants.
 */
final class AccessChecker
{
  private final DatabaseGrants grants;

  private AccessChecker(DatabaseGrants grants)
  {
    this.grants = grants;
  }

  /** The checker of a schema of the registry; a schema without grants allows nothing. */
  static AccessChecker forSchema(GrantRegistry security, DatabaseGrants grants)
  {
    return new AccessChecker(grants);
  }

  public boolean isAllowed(String user, PrivilegeType privilege) throws Exception
  {
    return grants != null && (grants.hasPrivilege(user, privilege) || grants.hasPrivilege(user, PrivilegeType.All_priv));
  }
}
