#!/usr/bin/env bash
# Builds the plug-ins and the stand-in server, lays out server/ with the plug-in jars (MoxieSkills,
# the Vault stand-in and the example) in plugins/, and starts the stand-in server, which reads
# console lines from standard input.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests package >&2
mkdir -p server/plugins
cp plugin/target/MoxieSkills.jar server/plugins/MoxieSkills.jar
cp stubs/target/stubs-vault.jar server/plugins/Vault.jar
cp examples/target/MoxieExample.jar server/plugins/MoxieExample.jar
exec java -jar stubs/target/stubs.jar server
