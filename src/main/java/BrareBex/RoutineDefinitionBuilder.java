package BrareBex;

/**
 * Writes the definition of a procedure as information_schema.ROUTINES shows it:
 * CREATE PROCEDURE `name`(IN `p1` VARCHAR, OUT `p2` INT).
 */
class RoutineDefinitionBuilder {

   private String name;
   private ProcedureParameter[] parameters = new ProcedureParameter[0];

   public void setName(String name) {
      this.name = name;
   }

   public void setParameters(ProcedureParameter[] parameters) {
      this.parameters = parameters == null ? new ProcedureParameter[0] : parameters;
   }

   public String build() {
      StringBuilder sb = new StringBuilder("CREATE PROCEDURE ").append(quote(name)).append('(');
      for (int i = 0; i < parameters.length; i++) {
         if (i > 0) {
            sb.append(", ");
         }
         ProcedureParameter p = parameters[i];
         sb.append(p.getDirection() == null ? "IN" : p.getDirection()).append(' ').append(quote(p.getName()));
         if (p.getDataType() != null) {
            sb.append(' ').append(p.getDataType());
         }
      }
      return sb.append(')').toString();
   }

   private static String quote(String name) {
      return "`" + (name == null ? "" : name.replace("`", "``")) + "`";
   }
}
