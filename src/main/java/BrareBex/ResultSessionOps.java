package BrareBex;

/**
 * The settings of a result session that say where its results come from and go to.
 */
interface ResultSessionOps {
  void setAddress(String value);

  void setFilter(String value);

  void setOverwrite(boolean value);
}
