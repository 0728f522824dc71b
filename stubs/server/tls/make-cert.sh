#!/usr/bin/env bash
# Makes the stand-in server's TLS certificate (standin.p12, its key and certificate) and the trust
# store that names it (truststore.p12), for every host name of stubs/hosts and 127.0.0.1. Run it
# again when a host is added there. Password of both: standin.
set -euo pipefail
cd "$(dirname "$0")"
san=$(grep -v '^#' ../../hosts | tr -s ' \t' '\n' | grep -v '^127\.' | grep -v '^$' | sed 's/^/dns:/' | paste -sd, -)
rm -f standin.p12 truststore.p12 standin.crt
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=stand-in server" \
  -ext "SAN=$san,ip:127.0.0.1" -keystore standin.p12 -storetype PKCS12 -storepass standin -keypass standin
keytool -exportcert -alias standin -keystore standin.p12 -storepass standin -file standin.crt
keytool -importcert -noprompt -alias standin -file standin.crt -keystore truststore.p12 -storetype PKCS12 -storepass standin
rm standin.crt
