#!/bin/sh
# Stand-in for the Portal server's update tool: applies the fixes after -fixes that are in -fixDir
# to -installDir, recording each in <installDir>/fixes.log.
while [ $# -gt 0 ]; do
  case $1 in
    -installDir) dir=$2; shift ;;
    -fixDir) fixdir=$2; shift ;;
    -fixes) shift; break ;;
  esac
  shift
done
[ -d "$dir" ] && [ $# -gt 0 ] || { echo "updatePortal: no Portal server at $dir or no fixes" >&2; exit 1; }
for fix; do
  [ -e "$fixdir/$fix" ] || { echo "updatePortal: fix $fix is not in $fixdir" >&2; exit 1; }
done
for fix; do echo "$fix" >> "$dir/fixes.log"; echo "updatePortal: applied $fix"; done
