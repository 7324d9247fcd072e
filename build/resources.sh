#!/usr/bin/env bash
# Unpacks the AARs that Maven copied under target/aar (their classes onto the class path) and runs
# Debian's aapt on src/main/res and the app AARs' resources, which makes R and target/resources.ap_.
set -euo pipefail
T=target
unpack() { # $1 aar folder, $2 classes destination
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar/x/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d" "$2"
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then
      unzip -q -o "$d/classes.jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]
    fi
  done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

res=() pkgs=()
for aar in "$T"/aar/main/*.aar; do
  d="$T/aar/x/$(basename "$aar" .aar)"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$T/generated-sources/r"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  ${extra:+--extra-packages "$extra"} -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
