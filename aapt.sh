#!/usr/bin/env bash
# Run by the build (pom.xml): unpacks each AAR under target/, then makes the app's R classes and
# target/resources.ap_ from src/main/res and the AARs' res with Debian's aapt. $1: framework-res.apk
set -e
for f in target/aar-files/*.aar target/test-aar-files/*.aar; do
  [ -f "$f" ] || continue
  o=$(dirname "$f" | sed 's/-files$/s/')/$(basename "$f" .aar)
  mkdir -p "$o" && (cd "$o" && jar xf "../../../$f")
done
# aapt v1 does not know aapt2's <id name="x"/> shorthand
sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' target/aars/*/res/values*/*.xml 2>/dev/null || true
S="" P=""
for d in target/aars/*; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  P="$P $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
P=$(echo $P | tr ' ' '\n' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I "$1" --extra-packages "$P" \
  -J target/generated-sources/r -F target/resources.ap_
