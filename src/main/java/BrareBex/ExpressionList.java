/*
 * Holds expression nodes: add them one at a time, read them back as a list.
 */
package BrareBex;

import java.util.List;

public interface ExpressionList {
  void addItem(ExprNode paramExpressionNode);
  
  List<ExprNode> getItems();
}
