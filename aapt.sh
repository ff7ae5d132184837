#!/bin/bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied every aar to target/aar/:
# unpacks each aar (classes into target/classes), links res/ and the manifest with Debian's aapt2
# (R.java for the app and every library package, target/resources.ap_), and writes the
# test_config.properties that points Robolectric at those resources.
set -euo pipefail
BASE=$(cd "$(dirname "$0")" && pwd)
T=${1:-$BASE/target}
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt2 >/dev/null || [ ! -f "$FW" ]; then
  apt-get install -y -q aapt android-framework-res || { apt-get update -q && apt-get install -y -q aapt android-framework-res; }
fi
mkdir -p "$T/classes" "$T/aars" "$T/flat" "$T/test-classes/com/android/tools"
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
RES=(); PKGS=()
for a in "$T"/aar/*.aar; do
  n=$(basename "$a" .aar); d="$T/aars/$n"
  if [ ! "$d" -nt "$a" ]; then
    rm -rf "$d" "$T/flat/$n.zip"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
  fi
  if [ -d "$d/res" ]; then
    [ -f "$T/flat/$n.zip" ] || aapt2 compile --dir "$d/res" -o "$T/flat/$n.zip"
    RES+=(-R "$T/flat/$n.zip")
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
done
rm -f "$T/flat/app.zip"; aapt2 compile --dir "$BASE/src/main/res" -o "$T/flat/app.zip"
# later -R wins, so the app's resources go last
aapt2 link --auto-add-overlay -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" \
  "${RES[@]}" -R "$T/flat/app.zip" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  --java "$T/generated-sources/r" -o "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.app.raine.tangping
PROPS
