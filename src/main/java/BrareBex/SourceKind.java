package BrareBex;

// Where the source information comes from.
public enum SourceKind {
	FROM_DATA,
	FROM_COLUMNS,
	FROM_SCRIPTINFO
}
