#!/bin/bash
# Unpacks the AARs that Maven resolved (target/aars.txt) and builds R.java and target/resources.ap_ with aapt.
set -e
mkdir -p target/aar target/classes target/generated-sources/r
res=(-S src/main/res); pkgs=()
for aar in $(tr ':' ' ' < target/aars.txt); do
  d=target/aar/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} + 2>/dev/null || true
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
