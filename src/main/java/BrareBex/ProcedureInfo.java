package BrareBex;

/**
 * A stored procedure: its name, the type it returns and its description.
 */
class ProcedureInfo {

   private final String name;
   private final String returnType;
   private final String description;

   public ProcedureInfo(String name, String returnType, String description) {
      this.name = name;
      this.returnType = returnType;
      this.description = description;
   }

   public String getName() {
      return name;
   }

   public String getReturnType() {
      return returnType;
   }

   public String getDescription() {
      return description;
   }
}
