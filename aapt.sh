#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars: their classes go to target/classes, their
# res/ folders to aapt, which makes R for the app and each library and target/resources.ap_.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
res=(); pkgs=()
for aar in "$PWD"/target/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$aar")
  if [ -f "$d/classes.jar" ]; then (cd target/classes && jar xf "$d/classes.jar"); fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf target/classes/META-INF
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J target/generated-sources/r -F target/resources.ap_
