/*
 * Static registry set up when the class loads: default connection settings, a table mapping
 * operation names to classes, and a builder for the request handler chain. buildPipeline nests
 * handlers so that each one wraps the next. The core handler sits innermost with a null successor,
 * and a RetryingDelegate always sits outermost.
 */
package BrareBex;

import java.util.Hashtable;

public class ProviderRegistry
{
  /**
   * Keys are upper-case dotted names. Hashtable lookups are case-sensitive and reject null keys,
   * so callers must pass the exact name.
   */
  public static final Hashtable<String, Class> operationClasses = new Hashtable();
  public static final Hashtable<String, Class> fallbackClasses = null;

  public static final SettingsMap defaultSettings = new SettingsMap();

  /**
   * Runs once at class load, before any caller can read defaultSettings or operationClasses.
   */
  static
  {
    defaultSettings.set(ConnectionOption.PreferredDateFormats, (Object) new String[] { "yyyy-MM-dd'T'HH:mm:ss.fffzzz", "MM/dd/yyyy", "yyyy-MM-dd" });
    defaultSettings.set(ConnectionOption.NormalizationOptions, (Object) NormalizationOptionParser.parse("ReplaceOrLogicalOperatorWithInClause"));
    defaultSettings.set(ConnectionOption.QueryEvaluation, PaginationQuery.class);
    defaultSettings.set(ConnectionOption.UseOAuth, (Object) "*");
    defaultSettings.set(ConnectionOption.ClientPagingMode, Boolean.valueOf(true));
    defaultSettings.set(ConnectionOption.SQLCapabilityCriteria, (Object) SqlCapabilities.defaults);
    defaultSettings.set(ConnectionOption.ExpandAsteriskColumn, Boolean.valueOf(true));
    defaultSettings.set(ConnectionOption.OAuthGrantType, (Object) "CLIENT");

    operationClasses.put("RSSBUS.ADPADOOPS.EXECUTEOPERATION", ExecuteOperation.class);
    operationClasses.put("RSSBUS.ADPADOOPS.SELECT", PagedWorkersRequest.class);
    operationClasses.put("RSSBUS.ADPADOOPS.TEMPSELECT", TempSelectOperation.class);
    operationClasses.put("RSSBUS.ADPADOOPS.INSERT", InsertOperation.class);
    operationClasses.put("RSSBUS.ADPADOOPS.TEMPINSERT", TempTableWriter.class);
    operationClasses.put("RSSBUS.ADPADOOPS.UPDATE", WorkerEventUpdater.class);
    operationClasses.put("RSSBUS.ADPADOOPS.LISTCOLUMNS", WorkersQuery.class);
    operationClasses.put("RSSBUS.ADPADOOPS.LISTTABLES", ListTablesOperation.class);
    operationClasses.put("RSSBUS.ADPADOOPS.TESTCONNECTION", TestConnectionOperation.class);
  }

  /**
   * EXTENDED mode adds column type checks and a provider handler between the chained handler and
   * the retrying delegate. Any other mode, including null, builds only the three-part chain.
   */
  static RequestContext buildPipeline(ConnectionContext context, ExecutionMode mode)
    throws Exception
  {
    if (mode == ExecutionMode.EXTENDED) {
      CoreRequestHandler coreHandler = new CoreRequestHandler(context, null);
      ChainedRequestHandler chainedHandler = new ChainedRequestHandler(context, coreHandler);
      ColumnTypeChecks columnChecks = new ColumnTypeChecks(context, chainedHandler);
      ProviderRequestHandler providerHandler = new ProviderRequestHandler(context, columnChecks);
      return new RetryingDelegate(context, providerHandler);
    }

    CoreRequestHandler coreHandler = new CoreRequestHandler(context, null);
    ChainedRequestHandler chainedHandler = new ChainedRequestHandler(context, coreHandler);
    return new RetryingDelegate(context, chainedHandler);
  }
}
