#!/usr/bin/env bash
# Makes the key stores for the ADP API stand-in in DIR (default target/adp): server.p12 (the stand-in's key),
# client.p12 (the driver's client certificate) and clients.p12 (the client certificates the stand-in trusts).
set -e
dir=${1:-target/adp}; mkdir -p "$dir"; cd "$dir"; rm -f server.p12 client.p12 clients.p12 client.cer
for n in server client; do
  keytool -genkeypair -keystore $n.p12 -storetype PKCS12 -storepass changeit -alias $n -keyalg RSA -dname CN=$n -ext SAN=ip:127.0.0.1 >/dev/null 2>&1
done
keytool -exportcert -keystore client.p12 -storepass changeit -alias client -file client.cer >/dev/null 2>&1
keytool -importcert -noprompt -keystore clients.p12 -storetype PKCS12 -storepass changeit -alias client -file client.cer >/dev/null 2>&1
