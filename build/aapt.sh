#!/usr/bin/env bash
# Makes R and the resource table: unzips the AARs (their classes into target/classes), makes their
# res readable to Debian's aapt v1, then runs aapt over src/main/res, stubs/res and every AAR's res.
set -e
T=target
X=$T/aar-x
rm -rf $X
mkdir -p $X $T/classes $T/assets $T/generated-sources/r
for a in $T/aars/*/*.aar; do
  d=$X/$(basename $a .aar)
  unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f $j ] && unzip -qo $j -d $T/classes -x 'META-INF/*'
  done
  [ -d $d/res ] || continue
  # aapt v1 knows no <id name=".."/> and no format on a redeclared android: attribute.
  find $d/res -path '*/values*' -name '*.xml' | xargs -r sed -i -E \
    -e 's#<id name="([^"]+)" */>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]+") format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*" (name="android:[^"]+")#<attr \1#g'
  # nor an id used before the line that declares it.
  find $d/res -path '*/layout*' -name '*.xml' | xargs -r sed -i 's#="@id/#="@+id/#g'
done
packages=$(grep -ho 'package="[^"]*"' $X/*/AndroidManifest.xml | cut -d'"' -f2 | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" \
  -S src/main/res -S stubs/res $(for r in $X/*/res; do [ -d $r ] && echo "-S $r"; done) \
  -A $T/assets -J $T/generated-sources/r --extra-packages "$packages" -F $T/resources.ap_
