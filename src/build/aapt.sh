#!/usr/bin/env bash
# Unpacks the AARs Maven copied into $1/aars and $1/test-aars, puts their classes on the class paths and runs
# Debian's aapt over the app's resources and theirs: R for each package and the resources apk Robolectric reads.
set -euo pipefail
b=$1
cd "$(dirname "$0")/../.."
rm -rf "$b/aar" "$b/generated-sources/r"
mkdir -p "$b/aar" "$b/classes" "$b/test-classes/com/android/tools" "$b/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for f in "$b"/aars/*/*.aar "$b"/test-aars/*/*.aar; do
  [ -f "$f" ] || continue
  d="$b/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  out="$b/classes"
  case "$f" in "$b"/test-aars/*) out="$b/test-classes" ;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
  case "$f" in "$b"/test-aars/*) continue ;; esac
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J "$b/generated-sources/r" "${assets[@]}" -F "$b/resources.ap_"
# the app's R leaves its package folder, where the pom's exclude of the committed R.java would match it too
mkdir -p "$b/generated-sources/r/app" && mv "$b/generated-sources/r/com/ixlezo/lzmj/R.java" "$b/generated-sources/r/app/"
cat > "$b/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$b/resources.ap_
android_custom_package=com.ixlezo.lzmj
P
