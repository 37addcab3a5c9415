package BrareBex;

/**
 * The scope a result column is copied into (ResultColumn.copyWith): the copy keeps it and gives it back by getScope().
 */
public interface ColumnSettings
{
}
