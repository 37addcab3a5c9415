package BrareBex;

/**
 * The value of a privilege column in MySQL's grant tables: enum('N','Y').
 */
enum PrivilegeValue
{
	N, Y
}
