#!/bin/bash
# Unpacks the AARs, fixes their res for aapt v1, links them with src/main/res into R.java and target/resources.ap_
set -e
T=target; R=()
for f in $T/aar-dl/*/*.aar; do
  n=$(basename "$f" .aar); s=$(basename "$(dirname "$f")"); d=$T/aar/$s/$n
  [ "$f" -nt "$d/.done" ] || continue
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$f")
  if [ -d "$d/res" ]; then
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i -E -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e '/<macro /d' -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' -e '/android:lStar/d' {} +
    find "$d/res" -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  fi
  touch "$d/.done"
done
for d in $T/aar/main/*/; do [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && R+=(-S "$d/res"); done
P=$(for d in $T/aar/main/*/; do [ -s "$d/R.txt" ] && sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"; done | sort -u | paste -sd:)
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${R[@]}" "${A[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$P" -J $T/generated-sources/r -F $T/resources.ap_
# core reads R.styleable.ColorStateListItem_android_lStar (attr absent from this framework-res): alias it to the app's lStar
grep -rL ColorStateListItem_android_lStar --include=R.java $T/generated-sources/r | xargs -r sed -i -E \
  's#^(\s*)public static final int ColorStateListItem_lStar = ([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar = \2;#'
