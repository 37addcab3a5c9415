package BrareBex;

import java.util.List;

public interface ExpressionList {
  void addItem(ExpressionNode paramExpressionNode);
  
  List<ExpressionNode> getItems();
}
