/*
 * Enumerates seven binary operators: concatenation, arithmetic and bitwise AND.
 */
package BrareBex;

public enum BinaryOperator {
   CONCAT,
   PLUS,
   MINUS,
   MULTIPLY,
   DIVIDE,
   MODULUS,
   BitwiseAND;
}
