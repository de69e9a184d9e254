#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go into
# target/aar-classes.jar (androidx.test ones into target/aar-test-classes.jar),
# and aapt makes R.java and target/resources.apk from src/main/res, src/main/assets and their res.
set -euo pipefail
cd "$(dirname "$0")/.."
# With the argument "r" it only makes R.java and the apk again, from the AARs unpacked before.
t=target
if [ "${1:-}" != r ]; then
  rm -rf "$t/aar" "$t/aar-jars"
  mkdir -p "$t/aar" "$t/aar-jars/main" "$t/aar-jars/test"
  for aar in "$t"/aars/*.aar; do unzip -q -o "$aar" -d "$t/aar/$(basename "$aar" .aar)"; done
fi
mkdir -p "$t/generated-sources/r" "$t/generated-test-resources/com/android/tools"
res=(-S src/main/res)
packages=()
for dir in "$t"/aar/*; do
  name=$(basename "$dir")
  kind=main
  case "$name" in androidx.test*) kind=test ;; esac
  [ "${1:-}" != r ] && [ -f "$dir/classes.jar" ] && cp "$dir/classes.jar" "$t/aar-jars/$kind/$name.jar"
  for lib in "$dir"/libs/*.jar; do [ "${1:-}" != r ] && [ -f "$lib" ] && cp "$lib" "$t/aar-jars/$kind/$name-$(basename "$lib")"; done
  [ "$kind" = main ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
merge() { # merge the jars of $1 into $2
  local out=$2 tmp; tmp=$(mktemp -d)
  for j in "$t/aar-jars/$1"/*.jar; do [ -f "$j" ] && (cd "$tmp" && unzip -q -o "$OLDPWD/$j"); done
  rm -rf "$tmp/META-INF"
  (cd "$tmp" && jar cf "$OLDPWD/$out" .)
  rm -rf "$tmp"
}
if [ "${1:-}" != r ]; then
  merge main "$t/aar-classes.jar"
  merge test "$t/aar-test-classes.jar"
fi
packages+=(com.lorrebex.fudaojunlib) # the library module in src/main/java has its own R
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$t/r.tmp" && mkdir -p "$t/r.tmp"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$t/r.tmp" -F "$t/resources.apk"
rm -f "$t/r.tmp/com/lorrebex/app/android/Manifest.java" # the project keeps its own
rm -rf "$t/generated-sources/r" && mv "$t/r.tmp" "$t/generated-sources/r"
echo "android_resource_apk=$PWD/$t/resources.apk" > "$t/generated-test-resources/com/android/tools/test_config.properties"
