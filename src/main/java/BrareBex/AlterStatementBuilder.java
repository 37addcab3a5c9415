/*
 * Renders the AlterStatement held in the inherited statement field as ALTER text. A USER target
 * yields ALTER USER, an optional IF EXISTS, the name and a fixed IDENTIFIED BY placeholder. Any
 * other target yields ALTER DATABASE followed by its options as quoted name = value pairs in key
 * order.
 */
package BrareBex;

import java.util.List;

final class AlterStatementBuilder extends StatementTextBuilder {

  @Override
  public String build() {
    // Any other statement kind renders as an empty string rather than failing.
    if (!(this.statement instanceof AlterStatement)) {
      return "";
    }
    final AlterStatement alter = (AlterStatement) this.statement;

    StringBuilder sb = new StringBuilder();
    sb.append("ALTER ");

    if (alter.getTarget() == AlterTarget.USER) {
      sb.append("USER ");
    } else {
      sb.append("DATABASE ");
    }

    if (alter.isIfExists()) {
      sb.append("IF EXISTS ");
    }

    sb.append(alter.getName());

    if (alter.getTarget() == AlterTarget.USER) {
      sb.append(" IDENTIFIED BY '*****'");
      return sb.toString();
    }

    // Options are joined with ", ". The DBURL option, matched case-insensitively, is passed
    // through TextUtil.maskValue with this builder's secret.
    List names = alter.getOptionKeys();
    StringBuilder optionsBuilder = new StringBuilder();
    for (final Object key : names) {
      if (optionsBuilder.length() > 0) {
        optionsBuilder.append(", ");
      }

      final AlterOption option = alter.getOption((String) key);
      optionsBuilder.append(option.name);
      optionsBuilder.append(" = ");
      optionsBuilder.append("'");
      if (TextUtil.equalsIgnoreCase("DBURL", option.name)) {
        optionsBuilder.append(TextUtil.maskValue((String) option.value, this.secret));
      } else {
        optionsBuilder.append(option.value);
      }
      optionsBuilder.append("'");
    }

    // With no options the result ends in a single trailing space, e.g. "ALTER DATABASE db ".
    sb.append(' ').append(optionsBuilder.toString());
    return sb.toString();
  }

}
