#!/usr/bin/env bash
# Makes target/sources, the sources that the build compiles: src/main/java as symbolic links, less what
# build/out-of-build.txt (or the list given as argument) names.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/sources
mkdir -p target
cp -rs "$PWD/src/main/java" target/sources
sed 's/#.*//' "${1:-build/out-of-build.txt}" | while read -r path; do
  if [ -n "$path" ]; then rm -rf "target/sources/$path"; fi
done
