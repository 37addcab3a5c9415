/*
 * Runs a session command through StreamHandler instances chosen by operation type. Handler classes
 * are registered with a type. execute fixes the type, instantiates matching handlers and calls
 * onStart on each. It then runs the operation with this pipeline as the third argument and calls
 * onEnd. addRow drives each row through the handlers and commits it unless a handler marks it
 * done.
 */
package BrareBex;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class OperationPipeline implements SessionCommand, InsertOptions {

  protected DatabaseSession session;

  private Hashtable<Integer, Class> handlerClasses = new Hashtable();
  private Hashtable<Integer, OperationType> handlerTypes = new Hashtable();
  private Vector<Integer> handlerIds = new Vector();
  private OperationType operationType = OperationType.UNKNOWN;
  private ArrayList<StreamHandler> handlers = new ArrayList();
  private SessionCommand operation;
  private boolean copyItemToOutput = false;

  public OperationPipeline() {
  }

  @Override
  public void execute(DatabaseSession f) throws EvalException {
    session = f;
    prepareRules();
    for (StreamHandler handler : handlers) {
      handler.onStart(session);
    }
    checkOperation();
    for (StreamHandler handler : handlers) {
      handler.onEnd(f);
    }
  }

  public void checkOperation() throws EvalException {
    if (operation == null) {
      throw ErrorFactory.create(0, "You must override this method.", new Object[0]);
    }
    session.execute(operation, session.getRecord(), this);
  }

  @Override
  public void addRow(ConfigSource props) throws EvalException {
    boolean ignoreItem = false;
    // Every handler reached gets onItemEnd, but only those with pending work get onItemStart. An
    // open handler stops the loop, so later handlers see nothing for this row.
    for (StreamHandler handler : handlers) {
      handler.onItemEnd(props);
      if (!handler.hasPending()) {
        continue;
      }
      handler.onItemStart(props);
      if (handler.isDone()) {
        ignoreItem = true;
      }
      if (handler.isOpen()) {
        break;
      }
    }
    // A row marked done by any handler reached is neither copied nor committed.
    if (!ignoreItem) {
      if (copyItemToOutput) {
        QueryUtils.copyProperties(props, session.getResult());
      }
      session.commit();
    }
  }

  public void register(Class pif, OperationType opType) {
    // Ids run 0, 1, 2 in registration order, so handlers are built and called in that order.
    int id = handlerIds.size();
    handlerClasses.put(id,pif);
    handlerTypes.put(id, opType);
    handlerIds.add(id);
  }

  public void prepareRules() throws EvalException {
    // The "_op" record value is read only while the type is still UNKNOWN, so a type set earlier
    // sticks.
    if (operationType == OperationType.UNKNOWN) {
      parseOperation(session.getRecord().get("_op"));
    }
    for (int opId : handlerIds) {
      // A class is instantiated once even if registered twice, and SELECT handlers are skipped
      // when the session has a restriction.
      if (handlerTypes.get(opId).equals(operationType) && isSupported(
          operationType) &&
          !QueryUtils.containsType(handlers.toArray(),
                                  handlerClasses.get(opId))) {
        handlers.add( (StreamHandler) QueryUtils.instantiate(handlerClasses.get(opId)));
      }
    }
    copyItemToOutput = StringUtils.toBoolean(session.getOption(
        "copyitemtooutputitem"), false);

  }

  private boolean isSupported(OperationType opType) throws EvalException {
    if (opType.equals(OperationType.SELECT)) {
      return ! (RandomUtils.hasRestriction(session));
    }
    return true;
  }

  @Override
  public String getName() {
    return "";
  }

  public void parseOperation(String opName) {
    // Prefix tests run in this order; for example, "listtables_x" gives LIST_TABLES, and anything
    // unmatched resets to UNKNOWN.
    if (StringUtils.startsWith(opName, "select", true)) {
      operationType = OperationType.SELECT;
    }
    else if (StringUtils.startsWith(opName, "insert", true)) {
      operationType = OperationType.INSERT;
    }
    else if (StringUtils.startsWith(opName, "update", true)) {
      operationType = OperationType.UPDATE;
    }
    else if (StringUtils.startsWith(opName, "listviews", true)) {
      operationType = OperationType.LIST_VIEWS;
    }
    else if (StringUtils.startsWith(opName, "listtables", true)) {
      operationType = OperationType.LIST_TABLES;
    }
    else if (StringUtils.startsWith(opName, "listcolumns", true)) {
      operationType = OperationType.LIST_COLUMNS;
    }
    else {
      operationType = OperationType.UNKNOWN;
    }
  }

  public enum OperationType {
    UNKNOWN,
    SELECT,
    UPDATE,
    INSERT,
    DELETE,
    LIST_VIEWS,
    LIST_TABLES,
    LIST_COLUMNS
  }

}
