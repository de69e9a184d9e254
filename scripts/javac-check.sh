#!/usr/bin/env bash
# Developer aid: compiles the build's Java sources (src/main/java less the pom's exclusion list,
# stubs/, the generated R) with plain javac into a scratch folder and prints the errors,
# without touching target/classes. Needs target/cp.txt (see README, "Developing").
cd "$(dirname "$0")/.."
out=$(mktemp -d)
# The old copies only; with --build, the files not compiling yet too.
end='Not compiling yet'; [ "${1:-}" = --build ] && end='<\/fileset>'
sed -n "/Old copies/,/$end/p" pom.xml | sed -n 's/.*<exclude name="\([^"]*\)".*/\1/p' | sed 's/\./\\./g; s/\*\*/.*/g; s/^/^src\/main\/java\//; s/$/$/' > "$out/excluded"
{ find src/main/java -name '*.java' | grep -v -f "$out/excluded"; find stubs target/generated-sources/r -name '*.java' | grep -v '^stubs/server/'; } > "$out/files"
javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xmaxerrs 100000 -proc:none \
  -cp "$(cat target/cp.txt):target/kotlin-classes" -d "$out/classes" @"$out/files" 2>&1 | grep -v '^Note:\|^warning:'
rm -rf "$out"
