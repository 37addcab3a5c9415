package BrareBex;

/**
 * A parameter of a stored procedure: its direction (IN, OUT or INOUT), name and data type.
 */
class ProcedureParameter {

   private final String direction;
   private final String name;
   private final String dataType;

   public ProcedureParameter(String direction, String name, String dataType) {
      this.direction = direction;
      this.name = name;
      this.dataType = dataType;
   }

   public String getDirection() {
      return direction;
   }

   public String getName() {
      return name;
   }

   public String getDataType() {
      return dataType;
   }
}
