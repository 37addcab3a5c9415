/*
 * Refers to a column by name and alias, with an optional qualifier token, backing statement and
 * table name. Type, aggregate status and selectability all come from the backing statement; with
 * none, the type is undetermined and the column is not selectable. It never reports itself empty
 * or constant, and its kind is always column.
 */
package BrareBex;

public class ColumnRef extends SqlIdentifier implements ColumnExpression {
   protected final Token token;
   private final BaseStatement statement;
   private final String tableName;

   /**
    * Name-only constructors reuse the name as alias and leave quoted false; every constructor
    * given an explicit alias sets quoted true.
    */
   public ColumnRef(String name) {
      this((Token)null, name, name, (BaseStatement)null, false);
   }

   public ColumnRef(String name, String alias) {
      this((Token)null, name, alias, (BaseStatement)null, true);
   }

   public ColumnRef(String name, BaseStatement statement) {
      this((Token)null, name, name, statement, false);
   }

   public ColumnRef(String name, String alias, BaseStatement statement) {
      this((Token)null, name, alias, statement, true);
   }

   public ColumnRef(Token token, String name) {
      this(token, name, name, (BaseStatement)null, false);
   }

   public ColumnRef(Token token, String name, String alias) {
      this(token, name, alias, (BaseStatement)null, true);
   }

   public ColumnRef(Token token, String name, String alias, BaseStatement statement) {
      this(token, name, alias, statement, true);
   }

   public ColumnRef(Token token, String name, BaseStatement statement) {
      this(token, name, name, statement, false);
   }

   public ColumnRef(Token token, String name, String alias, BaseStatement statement, boolean quoted) {
      this(token, name, alias, statement, quoted, (String)null);
   }

   public ColumnRef(Token token, String name, String alias, BaseStatement statement, boolean quoted, String tableName) {
      super(name, alias, quoted);
      this.token = token;
      this.statement = statement;
      this.tableName = tableName;
   }

   @Override
   public BaseStatement getExpression() {
      return this.statement;
   }

   @Override
   public boolean isEmpty() {
      return false;
   }

   /**
    * With no backing statement the type is undetermined, not null.
    */
   @Override
   public SqlValue getType() {
      return this.statement == null ? SqlValue.undetermined() : this.statement.getType();
   }

   @Override
   public BaseStatement getBaseExpression() {
      return this.statement;
   }

   @Override
   public boolean isAggregate() {
      return AggregateUtil.containsAggregate(this.statement);
   }

   /**
    * True only when the backing statement's type is the NULL value type; a missing statement, or
    * any exception while reading the type, gives false.
    */
   @Override
   public boolean isSelectable() {
      try {
         BaseStatement expression = this.getBaseExpression();
         if(expression == null) {
            return false;
         } else {
            return expression.getType().getValueType() == ValueType.NULL;
         }
      } catch (Exception e) {
         return false;
      }
   }

   @Override
   public Object clone() {
      // Rebuilds from the identity fields, then copyFrom carries over the remaining SqlIdentifier
      // state; the copy shares the same statement reference.
      ColumnRef copy = new ColumnRef(this.token, this.getName(), this.getAlias(), this.statement, this.isQuoted());
      copy.copyFrom((SqlIdentifier)this);
      return copy;
   }

   @Override
   public boolean matches(String name) {
      // Compares against the name only, not the alias, ignoring case: "price" matches "PRICE", and
      // a null or empty name never matches.
      return !TextUtil.isNullOrEmpty(name)?name.equalsIgnoreCase(this.getName()):false;
   }

   @Override
   public boolean isConstant() {
      return false;
   }

   @Override
   public ExpressionKind getKind() {
      return ExpressionKind.column();
   }

   @Override
   public Token getQualifier() {
      return this.token;
   }

   public String getTableName() {
      return this.tableName;
   }
}
