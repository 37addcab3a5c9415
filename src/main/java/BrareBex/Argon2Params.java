package BrareBex;

/**
 * The Argon2 parameters of an OpenPGP S2K specifier (RFC 9580): passes, parallelism and the memory size as an
 * exponent of two (in KiB). The defaults are the RFC's choice for constrained memory (64 MiB).
 */
class Argon2Params {
  int passes = 3;
  int parallelism = 4;
  int memoryExponent = 16;
}
